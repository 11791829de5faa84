// Stand-in for a person holding the phone: the start command. It switches the Device on, starts
// the app from the launcher, plays the touch script named by the system property "touches" (one
// command a line: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS, home, open, # comment), then
// closes the app.
// Run: mvn -q test -Dtest=Phone -Dtouches=stubs/touches.txt
package phone;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	/** Used when no -Dtouches is given (Maven then passes the unresolved "${touches}"). */
	private static final String DEFAULT_SCRIPT = "stubs/touches.txt";

	@Test
	public void run() throws IOException {
		String script = System.getProperty("touches", "");
		if (script.isEmpty() || script.startsWith("${")) {
			script = DEFAULT_SCRIPT;
		}
		List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
		System.out.println("phone: touch script " + script);
		Device device = new Device().start();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			run(device, line.split("\\s+"), script + ":" + (i + 1));
		}
		device.close();
	}

	private static void run(Device device, String[] words, String where) {
		try {
			String command = words[0];
			if (command.equals("tap") && words.length == 3) {
				device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			} else if (command.equals("drag") && words.length == 5) {
				device.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
						Float.parseFloat(words[4]));
			} else if (command.equals("back") && words.length == 1) {
				device.back();
			} else if (command.equals("wait") && words.length == 2) {
				device.waitSeconds(Double.parseDouble(words[1]));
			} else if (command.equals("home") && words.length == 1) {
				device.home();
			} else if (command.equals("open") && words.length == 1) {
				device.open();
			} else {
				throw new IllegalArgumentException("unknown command");
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(where + ": " + String.join(" ", words)
					+ " (commands: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS, home, open)", e);
		}
	}
}
