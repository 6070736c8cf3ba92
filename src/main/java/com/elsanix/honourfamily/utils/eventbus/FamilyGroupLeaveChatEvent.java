/*
 * Typed event subclass whose single constant is its event-type code.
 */
package com.elsanix.honourfamily.utils.eventbus;

public class FamilyGroupLeaveChatEvent<T> extends BaseEvent<T>{

    public static final int FAMILY_GROUP_LEAVE_CHAT = 7000;
}
