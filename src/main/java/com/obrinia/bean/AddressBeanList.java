/*
 * Serializable wrapper that holds a list of AddressBean under the field name list.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBeanList implements Serializable {
	private static final long serialVersionUID = -5254942212072899769L;
	public List<AddressBean> list;
}
