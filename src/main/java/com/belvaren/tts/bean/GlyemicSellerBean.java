/*
 * Serializable holder for one name string, set by the only constructor and replaceable through
 * setName.
 */
package com.belvaren.tts.bean;

import java.io.Serializable;

public class GlyemicSellerBean  implements Serializable{
	private static final long serialVersionUID = 1L;
private String name;

public GlyemicSellerBean(String te){
	this.name = te;
	
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}
}
