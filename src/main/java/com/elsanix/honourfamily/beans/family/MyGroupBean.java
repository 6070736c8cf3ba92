/*
 * Two empty nested classes, PublicGroup and NormalGroup, with no fields or behaviour.
 */
package com.elsanix.honourfamily.beans.family;

public class MyGroupBean {
    public static class PublicGroup {
    }

    public static class NormalGroup {
    }
}
