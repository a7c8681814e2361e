/*
 * Plain JUnit checks, without Robolectric, of the requests ConferenceApi builds. Each test queues
 * MockWebServer replies and calls an API created after conference.url points at that server. It
 * then compares the recorded path, header or body exactly. The last test covers Resource, where
 * only an error carries a message.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import beacon.BeaconStatistic;

import java.util.Arrays;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import status.Status;

public class ConferenceApiTest {
    private final MockWebServer server = new MockWebServer();
    private ConferenceApi api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before createApi on the next line, so the API is built against this server.
        System.setProperty("conference.url", server.url("/").toString());
        api = ConferenceApi.Companion.createApi();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("conference.url");
        server.shutdown();
    }

    @Test
    public void contentDownloadParsesTheListAndSendsTheHash() throws Exception {
        server.enqueue(new MockResponse().setBody("[{},{}]"));
        assertEquals(2, api.getFaculties("h").execute().body().size());
        // takeRequest returns requests in arrival order and blocks until one is recorded; "h"
        // travels as mobilehash.
        assertEquals("/app/ext/mobile/APIV5.ashx?e=38&file=faculties&mobilehash=h", server.takeRequest().getPath());
    }

    @Test
    public void relativePathsGoUnderTheBaseUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse());
        api.getIdentity("s", "t").execute();
        assertEquals("/app/ext/mobile/Attendee.ashx?e=38&op=identity&device=android&signhash=s&token=t", server.takeRequest().getPath());
        // One empty BeaconStatistic goes out as the JSON body [{}], with cache=0 and statistic=1
        // fixed in the query.
        api.postBeaconStatistics(Arrays.asList(new BeaconStatistic())).execute();
        RecordedRequest request = server.takeRequest();
        assertEquals("/app/ext/mobile/APIV6.ashx?e=38&file=beacons&cache=0&statistic=1", request.getPath());
        assertEquals("[{}]", request.getBody().readUtf8());
    }

    @Test
    public void postsDefaultTheCoordinatesDropANullEvaluationAndUploadMultipart() throws Exception {
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse());
        }
        // The int 6 is a bit mask, 2 + 4, that marks the second and third arguments, given as
        // null, to take their defaults; the path shows them as long=0 and lat=0.
        ConferenceApi.ApiDefaults.installDevice$default(api, "d", null, null, 6, null).execute();
        assertEquals("/app/ext/mobile?e=38&action=install&device=android&id=d&long=0&lat=0", server.takeRequest().getPath());
        assertThrows(UnsupportedOperationException.class, () -> ConferenceApi.ApiDefaults.installDevice$default(api, "d", null, null, 6, new Object()));
        // The null third argument adds nothing to the query: only type, id, comments, mobilehash
        // and deviceID appear.
        api.postEvaluation("t", "1", null, "c", "h", "d").execute();
        assertEquals("/app/ext/mobile/eval.aspx?e=38&type=t&id=1&comments=c&mobilehash=h&deviceID=d", server.takeRequest().getPath());
        api.uploadSelfie(MultipartBody.Part.createFormData("selfie", "me.jpg", RequestBody.create(new byte[] {1}, null)), "h", "d").execute();
        assertTrue(server.takeRequest().getHeader("Content-Type").startsWith("multipart/form-data"));
    }

    /**
     * The password travels as the form body pwd=p, not in the query. This path uses lowercase
     * attendee.ashx, unlike Attendee.ashx above, and paths are compared case-sensitively.
     */
    @Test
    public void loginSendsThePasswordInTheBodyNotTheUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        api.postLogin("l", "p", "t").execute();
        RecordedRequest request = server.takeRequest();
        assertEquals("/app/ext/mobile/attendee.ashx?e=38&device=android&login=l&token=t", request.getPath());
        assertEquals("pwd=p", request.getBody().readUtf8());
    }

    @Test
    public void onlyAnErrorResourceCarriesAMessage() {
        // error takes the message and then the data; success takes only data and leaves the
        // message null.
        Resource<String> error = Resource.Companion.error("failed", "data");
        assertEquals(Status.ERROR, error.getStatus());
        assertEquals("failed", error.getMessage());
        assertNull(Resource.Companion.success("data").getMessage());
    }
}
