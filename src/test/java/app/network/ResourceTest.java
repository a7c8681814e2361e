package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import status.Status;

public class ResourceTest {
    @Test
    public void onlyErrorCarriesAMessage() {
        Resource<String> error = Resource.Companion.error("failed", "data");
        assertEquals(Status.ERROR, error.getStatus());
        assertEquals("failed", error.getMessage());
        assertEquals("data", error.getData());
        assertNull(Resource.Companion.success("data").getMessage());
        assertEquals(Status.LOADING, Resource.Companion.loading(null).getStatus());
        assertNull(Resource.Companion.loading(null).getMessage());
    }
}
