/*
 * Typed event subclass whose single constant is its event-type code.
 */
package com.elsanix.honourfamily.utils.eventbus;

public class FamilyAcquisitionGroupRoomEvent<T> extends BaseEvent<T> {

    public static final int ACQUISITION_GROUP_ROOM_SUCCESS = 2938;
}
