/*
 * Holder for four visibility conditions, each kept as the text given to its setter.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 险种的显示条件（ins_visible）：每项为所适用值的文本，按包含关系比较；null 表示不限。
 */
public class CarType {

	private String carType;
	private String buyType;
	private String inputType;
	private String importType;

	public String getCarTypes() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getBuyTypes() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getInputTypes() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getImports() {
		return importType;
	}

	/**
	 * setImport fills the value that getImports returns. The other pairs follow the same pattern
	 * of a singular setter and a plural getter.
	 */
	public void setImport(String importType) {
		this.importType = importType;
	}
}
