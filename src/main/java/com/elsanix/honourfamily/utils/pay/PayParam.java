/*
 * Serializable payment parameters that provide a hint string and a product id.
 */
package com.elsanix.honourfamily.utils.pay;

import java.io.Serializable;

public interface PayParam extends Serializable {
    String getPayHintString();
    public int getProductId();  //商品id
}
