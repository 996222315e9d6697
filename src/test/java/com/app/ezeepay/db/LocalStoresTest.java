/*
 * Checks three singleton stores on Robolectric's application context: recipients listed by an id,
 * payees listed by channel, and cached subcategories keyed by id. Each test writes a repeated key
 * through insertOrReplace to show that the later row replaces the earlier one, then reads the rows
 * back through the store's queries.
 */
package com.app.ezeepay.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.app.ezeepay.db.model.WalletServicesEntity;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.payement_api.PaymentReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The pay screens' local stores: remembered recipients, remembered payees, cached categories. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Closes each of the three stores after every test, so no test leaves a store open when the
     * next one calls instance(...).
     */
    @After
    public void closeStores() {
        DbManagerAddMoney.instance(mContext).close();
        DbManagerPayTrans.instance(mContext).close();
        DbManagerCategory.instance(mContext).close();
    }

    /**
     * Builds a recipient whose comment and ISD code are fixed; the tests vary only the customer
     * number, the amount and the id the row is listed under.
     */
    private static WalletServicesEntity customer(String customer, String amount, String myId) {
        WalletServicesEntity entity = new WalletServicesEntity();
        entity.setCustomer(customer);
        entity.setAmount(amount);
        entity.setComment("rent");
        entity.setIsd("233");
        entity.setmId(myId);
        return entity;
    }

    @Test
    public void rememberedRecipientIsReplacedPerCustomerAndListedByMyId() {
        DbManagerAddMoney store = DbManagerAddMoney.instance(mContext);
        // Two writes for the same customer: the test expects the second, amount 25, to replace the
        // first rather than add a row.
        store.insertOrReplace(customer("0551234567", "10", "0"));
        store.insertOrReplace(customer("0551234567", "25", "0"));
        store.insertOrReplace(customer("0209876543", "5", "1"));

        List<WalletServicesEntity> payMoney = store.queryAllEntity("0");
        assertEquals(1, payMoney.size());
        assertEquals("25", payMoney.get(0).getAmount());
        assertEquals("233", payMoney.get(0).getIsd());
        assertEquals(1, store.queryAllEntity("1").size());
        // Part of a stored number ("98765" sits inside "0209876543") is expected to give a
        // positive id; "111" is in neither stored number and gives 0.
        assertTrue(store.getIdByCustomer("98765") > 0);
        assertEquals(0, store.getIdByCustomer("111"));
    }

    private static PaymentReq payee(String channel, String customer, String amount) {
        PaymentReq req = new PaymentReq();
        req.setChannel(channel);
        req.setCustomer(customer);
        req.setAmount(amount);
        req.setComment("");
        req.setImage("logo.png");
        return req;
    }

    @Test
    public void rememberedPayeesAreQueriedByChannelAndSwipedAway() {
        DbManagerPayTrans store = DbManagerPayTrans.instance(mContext);
        // Same channel and customer twice, so the row with amount 20 is expected to replace the
        // one with 10.
        store.insertOrReplace(payee("MTN", "0241111111", "10"));
        store.insertOrReplace(payee("MTN", "0241111111", "20"));
        store.insertOrReplace(payee("DSTV", "7012345678", "99"));

        assertEquals(1, store.queryAllEntity("MTN").size());
        assertEquals("20", store.queryWidthId("0241111111").getAmount());
        // A null channel, like the empty one below, is expected to list the payees of every
        // channel.
        assertEquals(2, store.queryAllEntity(null).size());

        // Deletes the entity the lookup returns; afterwards the same lookup gives null and only
        // the MTN payee is left.
        store.delete(store.queryWidthId("7012345678"));
        assertNull(store.queryWidthId("7012345678"));
        assertEquals(1, store.queryAllEntity("").size());
    }

    private static GetSubCategoryListResponse.ResultItem category(int id, String name) {
        GetSubCategoryListResponse.ResultItem item = new GetSubCategoryListResponse.ResultItem();
        item.setSubCategoryId(id);
        item.setCategoryName(name);
        return item;
    }

    @Test
    public void categoriesAreCachedByIdAndFoundByName() {
        DbManagerCategory store = DbManagerCategory.instance(mContext);
        store.insertOrReplace(Arrays.asList(category(3, "Airtime"), category(4, "TV Bills")));
        // Id 4 again under a new name: the cache keeps two rows, and the old name "TV Bills" is
        // gone.
        store.insertOrReplace(Arrays.asList(category(4, "Internet Bundles")));

        assertEquals(2, store.queryAllEntity().size());
        assertEquals(3, store.getIdByCatName("Airtime"));
        // Names match by part: "Internet" finds "Internet Bundles", while "TV" no longer matches
        // any name and gives 0.
        assertEquals(4, store.getIdByCatName("Internet"));
        assertEquals(0, store.getIdByCatName("TV"));
    }
}
