/*
 * Declares a class with no members that does not extend the presenter base.
 */
package com.elsanix.honourfamily.presenter.vip;

public class VipPresenter {
}
