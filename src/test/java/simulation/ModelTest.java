/*
 * Checks master-data classes without GUI or network: the assortment split by ProductType,
 * filtering of customer orders, the ring order of a kanban ContainerChain, and the id-based
 * parameter access of each stochastic parameter type.
 */
package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import simulation.planningmethod.kanban.Container;
import simulation.planningmethod.kanban.ContainerChain;
import simulation.setting.CustomerSetting;
import simulation.setting.ProductAssortment;
import simulation.stochastic.ConstantParameter;
import simulation.stochastic.ExponentialParameter;
import simulation.stochastic.StochasticParameter;
import simulation.stochastic.StochasticType;
import simulation.stochastic.TriangularParameter;
import simulation.stochastic.UniformParameter;

/** Master data and settings: assortment, customer orders, the kanban ring and stochastic parameters. */
public class ModelTest {

	private final Product fg = new Product(0, "Pump", ProductType.FG);
	private final Product semi = new Product(1, "Housing", ProductType.Semifinshed);
	private final Product raw = new Product(2, "Steel", ProductType.Rawmaterial);

	@Test
	public void assortmentSplitsProductsByType() {
		ProductAssortment assortment = new ProductAssortment();
		assortment.setProductList(Arrays.asList(raw, fg, semi));

		assertEquals(Arrays.asList(fg), assortment.getProductsFG());
		assertEquals(Arrays.asList(semi), assortment.getProductsSemiFinished());
		assertEquals(Arrays.asList(raw), assortment.getProductsRawMaterial());
		// fg has id 0 but sits at position 1 of the list, so the expected result matches lookup by
		// position; 3 is past the end of the three-element list and must give null.
		assertSame(fg, assortment.getProduct(1));
		assertEquals(null, assortment.getProduct(3));
	}

	@Test
	public void customerSettingKeepsOnlyFinishedGoodOrders() {
		CustomerSetting setting = new CustomerSetting();
		setting.addCustomerOrder(1, fg, 5, 0, 10);
		// Same arguments as the first order but for a raw material, which must not appear among
		// the static orders.
		setting.addCustomerOrder(2, raw, 5, 0, 10);

		assertEquals(1, setting.getStaticOrders().size());
		assertSame(fg, setting.getStaticOrders().get(0).product);
	}

	@Test
	public void containerChainIsARing() {
		ContainerChain chain = new ContainerChain(0, fg);
		Container a = new Container(1, fg, 5, 5, 0);
		Container b = new Container(2, fg, 5, 5, 0);
		Container c = new Container(3, fg, 0, 5, 0);
		chain.add(a);
		chain.add(b);
		chain.add(c);

		// The last container added is the current one, and next wraps from the last back to the
		// first.
		assertEquals(3, chain.size);
		assertSame(c, chain.current());
		assertSame(a, chain.next());
		assertSame(b, chain.next());
		assertSame(c, chain.next());
		assertSame(a, chain.next());
		// first returns a node whose container field holds the first container added.
		chain.setCurrentToFirst();
		assertSame(a, chain.first().container);
	}

	@Test
	public void stochasticParametersByIdAndType() {
		List<StochasticParameter> parameters = Arrays.asList(new ConstantParameter(2),
				new UniformParameter(1, 3), new TriangularParameter(1, 2, 4), new ExponentialParameter(0.5));
		for (StochasticParameter parameter : parameters) {
			// Each type must come back from its own VALUE.
			assertSame(parameter.type, StochasticType.getType(parameter.type.VALUE));
			int count = parameter.getParameterCount();
			// Ids run from zero to one below getParameterCount; each is set to ten plus its id and
			// read back.
			for (int id = 0; id < count; id++)
				parameter.setParameter(id, 10 + id);
			for (int id = 0; id < count; id++)
				assertEquals(10 + id, parameter.getParameter(id), 0);
			// Reading the id just past the last is expected to give 1 rather than fail.
			assertEquals(1, parameter.getParameter(count), 0);
		}
		// The value 7 is expected to give Constant.
		assertEquals(StochasticType.Constant, StochasticType.getType(7));
	}
}
