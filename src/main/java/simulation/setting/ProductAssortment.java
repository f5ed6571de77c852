/*
 * Holds a plant's products and sorts them by type into finished-good, semi-finished and
 * raw-material sublists when setProductList is called. The getters hand out these list fields
 * directly, so changes made through a returned list show up here too. A planning-method lookup
 * returns a forward setting for any product.
 */
package simulation.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import simulation.IProduct;
import simulation.Machine;
import simulation.Product;
import simulation.planningmethod.ForwardSetting;
import simulation.planningmethod.PlanningMethodSetting;

/**
 * The class, which implement the methods of IProduct, are to hold the product list and
 * its finished, semi-finished and raw material sublists.
 *
 */
public class ProductAssortment implements Serializable, IProduct {
    private static final long serialVersionUID = 1L;
    private List<Product> productList;
    private List<Product> fgList;
    private List<Product> semiList;
    private List<Product> rawList;

    /**
     * All four lists start empty, so the getters return empty lists until setProductList runs.
     */
    public ProductAssortment() {
        productList = new ArrayList<>();
        fgList = new ArrayList<>();
        semiList= new ArrayList<>();
        rawList = new ArrayList<>();
    }

    /**
     * sets the product list and sorts its products by type
     *
     * @param productList the product list of the plant
     */
    public void setProductList(List<Product> productList) {
        // The given list is kept as passed, and the sublists are appended to without being cleared
        // first, so they gather the products from every call.
        this.productList = productList;

        //判断零部件/原材料/成品
        int amt = productList.size();
        for (int i = 0; i < amt; i++) {
            Product product = productList.get(i);
            switch (product.type) {
                case FG:
                    fgList.add(product);
                    break;

                case Semifinshed:
                    semiList.add(product);
                    break;

                case Rawmaterial:
                    rawList.add(product);
                    break;

                // Products of any other type stay only in the full list and appear in no sublist.
                default:
                    break;
            }

        }

    }

    /**
     * Returns the product at pos, or null when pos is negative or not below the size; for example,
     * with three products, pos 2 gives the last one and pos 3 gives null.
     */
    public Product getProduct(int pos) {
        Product product = null;
        if (pos >= 0 && pos < productList.size()) {
            product = productList.get(pos);
        }
        return product;
    }

    /*
     * (non-Javadoc)
     *
     * @see simulation.IProduct#getProductList()
     */
    @Override
    public List<Product> getProductList() {
        return productList;
    }

    @Override
    public List<Product> getProductsFG() {
        return fgList;
    }

    @Override
    public List<Product> getProductsSemiFinished() {
        return semiList;
    }

    @Override
    public List<Product> getProductsRawMaterial() {
        return rawList;
    }

    @Override
    public List<List<Product>> getDispoBOM() {
        throw new UnsupportedClassVersionError();
    }

    /**
     * Each call builds a new ForwardSetting, whatever product is passed, including null.
     */
    @Override
    public PlanningMethodSetting getPlanningMethod(Product product) {
        return new ForwardSetting();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public  Map<Product, Integer> getInitialStockMap()
    {
        return null;
    }

    @Override
    public List<Machine> getProducingMachines(Product product)
    {
        return null;
    }

}
