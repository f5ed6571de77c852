/*
 * Product categories: FG, semifinished and raw material.
 */
package simulation;

public enum ProductType {
	FG, Semifinshed, Rawmaterial
}
