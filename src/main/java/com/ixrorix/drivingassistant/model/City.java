/*
 * Serializable holder for an insurance city. getCode returns the prefix set by setPla, and
 * getCorpList returns the list set by setModels.
 */
package com.ixrorix.drivingassistant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投保城市：名称、牌照前缀 pla 和可选车型列表 models。
 */
public class City implements Serializable {

	/**
	 * A fixed version id, so serialized copies stay readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String pla;
	private ArrayList<InsuranceCorp> models;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return pla;
	}

	public void setPla(String pla) {
		this.pla = pla;
	}

	public ArrayList<InsuranceCorp> getCorpList() {
		return models;
	}

	public void setModels(ArrayList<InsuranceCorp> models) {
		this.models = models;
	}
}
