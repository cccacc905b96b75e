package brasaria.android.gameoff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.telneza.stub.StubServer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.robolectric.Robolectric;

import testsupport.Results;

/** A host activity on a device of the test's own, and the stand-in server. */
abstract class ChargeTestBase {
	final String device = "86" + System.nanoTime();
	Activity activity;
	final Results results = new Results();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(device);
	}

	/** This test's requests to path: those of the tests before it may still arrive. */
	List<Map<String, String>> mine(String path) {
		return StubServer.requests(path).stream().filter(r -> device.equals(r.get("imeiflag")))
				.collect(Collectors.toList());
	}
}
