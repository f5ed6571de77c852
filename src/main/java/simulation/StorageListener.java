package simulation;

/**
 * Every update call of the storage is captured
 * 
 *
 */
public interface StorageListener {

	/**
	 * Update for every change in warehouse stock level
	 * 
	 * @param product
	 * @param value
	 * @param time
	 */
	public void stockChanged(String product, int value, double time);

	/**
	 * Update for every change in stock level of free material
	 * 
	 * @param product
	 * @param value
	 * @param time
	 */
	public void stockForFreeMaterialChanged(String product, int value, double time);

	/**
	 * Calls if a product is set at reserve
	 * 
	 * @param product
	 * @param orderId
	 * @param value
	 * @param time
	 */
	public void materialReserved(String product, int orderId, int value, double time);

	/**
	 * Calls if a product is reomved from reserve
	 * 
	 * @param product
	 * @param orderId
	 * @param value
	 * @param time
	 */
	public void materialRemoved(String product, int orderId, int value, double time);

	/**
	 * Calls if a product is added to warehouse
	 * 
	 * @param product
	 * @param value
	 * @param time
	 */
	public void materialAdded(String product, int value, double time);
}
