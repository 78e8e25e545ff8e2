/*
 * Checks that getAppidList splits appids on commas and gives null both when appids was never set
 * and when it is empty, so callers must handle null rather than an empty list.
 */
package melritix.com.wxassistantdemo.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Test
    public void appidsSplitOnCommasOrNullWhenEmpty() {
        Customer customer = new Customer();
        assertNull(customer.getAppidList());
        customer.setAppids("");
        assertNull(customer.getAppidList());
        customer.setAppids("wx1,wx2");
        assertEquals(List.of("wx1", "wx2"), customer.getAppidList());
    }
}
