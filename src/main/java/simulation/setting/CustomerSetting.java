package simulation.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import simulation.Customer;
import simulation.CustomerOrderEntry;
import simulation.ICustomer;
import simulation.Product;
import simulation.ProductType;

/**
 * The settings for each customer, implementing the ICustomer interface.
 *
 */
public class CustomerSetting implements Serializable, ICustomer {
    private static final long serialVersionUID = 1L;
    /**
     * Orders fixed before the run; only orders for finished goods (FG) are kept here.
     */
    private List<CustomerOrderEntry> customerOrderList;
    private List<Customer> customerList;

    public CustomerSetting() {
        customerOrderList = new ArrayList<>();
        customerList = new ArrayList<>();
    }

    /**
     * add a customer order to a customer
     * 为一个顾客新增一个订单
     *
     * @param id        the id of the customer, 顾客的编号
     * @param product   the order of product, 订单上的成品
     * @param amount    the amount of product, 订单上的要求成品的数量
     * @param orderDate the order date for this order, 该订单的下订日期
     * @param duedate   the due date for this order, 该订单的截至日期
     */
    public void addCustomerOrder(int id, Product product, int amount, double orderDate, double duedate) {
        // Orders for any other product type are reported on standard error and dropped. The caller
        // gets no exception, and the list holds only FG orders.
        if (product.type == ProductType.FG)
            customerOrderList.add(new CustomerOrderEntry(id, product, amount, orderDate, duedate));
        else
            System.err.println("ERROR: CustomerSetting-addCustomerOrder: product: " + product + " is not a finished good!");

    }

    /**
     * add a customer to the list
     * 为某一专业的顾客订单列表添加一位顾客
     *
     * @param customer the customer to add
     */
    public void addCustomer(Customer customer) {
        customerList.add(customer);
    }

    /*
     * (non-Javadoc)
     *
     * @see simulation.ICustomer#getStaticOrders()
     */
    @Override
    public List<CustomerOrderEntry> getStaticOrders() {
        // Returns the live list, so a caller's changes alter this setting's orders.
        return customerOrderList;
    }

    @Override
    public List<Customer> getCustomers() {
        // The live list is returned, not a copy.
        return customerList;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
