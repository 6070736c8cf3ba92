/*
 * Empty class with no fields or methods.
 */
package com.elsanix.honourfamily.beans.mine;

public class MyWatchRecordBean {
}
