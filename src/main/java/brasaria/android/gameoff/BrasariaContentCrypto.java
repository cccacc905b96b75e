package brasaria.android.gameoff;

import java.io.InputStream;
import java.util.Properties;

/**
 * Resolves the SDK's hidden address texts. It decodes nothing: a text that hosts.properties names
 * is replaced by the address given there, and any other text is returned unchanged.
 */
public class BrasariaContentCrypto {
	private static Properties hosts;

	public static String decrypt(String text) {
		if (text == null) {
			return null;
		}
		return hosts().getProperty(text, text);
	}

	private static synchronized Properties hosts() {
		if (hosts == null) {
			hosts = new Properties();
			try {
				InputStream in = BrasariaContentCrypto.class.getResourceAsStream("/hosts.properties");
				if (in != null) {
					hosts.load(in);
					in.close();
				}
			} catch (Exception e) {
				UserData.Log("tagsms", "hosts.properties error=" + e);
			}
		}
		return hosts;
	}
}
