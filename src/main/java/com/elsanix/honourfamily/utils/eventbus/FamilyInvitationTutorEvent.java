/*
 * Event subclass with two type codes; subscribers tell the outcome apart by the code set on it.
 */
package com.elsanix.honourfamily.utils.eventbus;

/**
 * 邀请导师的event
 */
public class FamilyInvitationTutorEvent<T> extends BaseEvent<T> {

    public static final int INVITATION_TUTOR_SUCCESS = 2937;

    public static final int INVITATION_TUTOR_SUCCESS_DOWNLOAD = 3001;
}
