/*
 * Checks how Network's two services unwrap responses from the fake server that HostTest provides.
 * The shop service yields typed lists. The hfdps services yield either the envelope's info or the
 * whole object. A failed call of either kind surfaces as its own exception type, whose message
 * BaseSubscriber shows as a toast.
 */
package com.pridavo.hfd.net;

import com.google.gson.JsonObject;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.model.Category;
import com.pridavo.hfd.model.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends HostTest {

    /** Runs the call as the app does and hands the error to BaseSubscriber, which shows its toast. */
    private static Throwable failure(rx.Observable<?> call) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        // Takes the first error event, so the call must fail: a call that succeeds leaves the list
        // empty and get(0) throws.
        Throwable error = subscriber.getOnErrorEvents().get(0);
        new BaseSubscriber<Object>().onError(error);
        return error;
    }

    @Test
    public void theShopEnvelopeGivesItsTypedData() {
        // toBlocking().first() waits for the first emission, so the assertions see the unwrapped
        // list and not the envelope.
        List<Category> categories = Network.getAPIService().getCategorys().toBlocking().first();
        assertEquals("633", categories.get(0).getCat_id());
        // The first category's first child is read through getChi_cates, so the nested list must
        // be parsed into Category objects too.
        assertEquals("635", categories.get(0).getChi_cates().get(0).getCat_id());
        List<Product> products = Network.getAPIService().getCategoryProducts("633").toBlocking().first();
        assertEquals(3, products.size());
        assertEquals(120, products.get(0).getGoods_number());
    }

    @Test
    public void theHfdpsEnvelopeGivesItsInfoAndTheRawServiceTheWholeObject() {
        // The JSON service keeps the envelope whole, so both success and info can be read here.
        JsonObject online = Network.getExtraAPIServiceJson().queryOnline().toBlocking().first();
        assertTrue(online.get("success").getAsBoolean());
        assertEquals("true", online.get("info").getAsString());
        JsonObject registered = Network.getExtraAPIService().pushRegiste("b", "a", "", "c", "2", "2").toBlocking().first();
        // The plain hfdps service hands back only the envelope's info, which for a registration is
        // an empty object.
        assertEquals(0, registered.size());
        // The server's recorded state shows that the registration was actually stored, not just
        // answered.
        assertEquals(1, server.state().getAsJsonArray("push_registrations").size());
    }

    @Test
    public void aShopErrorCodeBecomesEcshopApiExceptionWithItsMessage() {
        Throwable error = failure(Network.getAPIService().getOrderNum("1001"));
        assertTrue(error instanceof EcshopApiException);
        assertEquals(10013, ((EcshopApiException) error).getCode());
        // The toast shows the server's message for that code, which proves that onError took the
        // text from the exception.
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHfdpsFailureBecomesExtraApiExceptionWithItsMessage() {
        // The empty fourth argument makes the server reject the registration with the message
        // checked below.
        Throwable error = failure(Network.getExtraAPIService().pushRegiste("b", "a", "", "", "2", "2"));
        assertTrue(error instanceof ExtraApiException);
        assertEquals("channelId不能为空", ((ExtraApiException) error).getMsg());
        assertEquals("channelId不能为空", ShadowToast.getTextOfLatestToast());
    }
}
