/*
 * One province with its list of cities. Serializing a Province also serializes that list, so City
 * objects must be Serializable too. The list is stored and returned as the same ArrayList, not a
 * copy.
 */
package com.ixrorix.drivingassistant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private ArrayList<City> cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<City> getCities() {
		return cities;
	}

	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}
}
