/*
 * Runs TextDeMux from the command line and through its Swing window, and checks that each output
 * line decodes with TextDeMux.alphabet to a piece whose XOR with the other pieces gives the text's
 * bytes. Bad arguments run in a child JVM so that its exit status and usage text can be read. The
 * window's widgets are found by walking its component tree.
 */
package tr.veldara.sandikkaya.tahir.textdemux;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.CharacterCodingException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import tr.veldara.sandikkaya.tahir.coder.Coder;

/**
 * Tests the command line and the window of TextDeMux.
 */
class TextDeMuxTest {

	private static final String TEXT = "Merhaba dünya";

	@Test
	void commandLinePrintsPiecesThatXorBackToTheText() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Output is captured through an autoflushing stream; the finally block restores System.out
		// even if main throws.
		System.setOut(new PrintStream(captured, true));
		try {
			TextDeMux.main(new String[] {"3", TEXT});
		} finally {
			System.setOut(out);
		}
		assertPieces(TEXT, 3, captured.toString());
	}

	@Test
	void commandLineRefusesBadArguments() throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// The cases are a count of 1, a count that is not an integer, and a missing text.
		String[][] refused = {{"1", TEXT}, {"x", TEXT}, {"3"}};
		for (String[] args : refused) {
			List<String> command = new ArrayList<>(List.of(java, "-cp",
					System.getProperty("java.class.path"), TextDeMux.class.getName()));
			command.addAll(List.of(args));
			// Merging stderr into stdout finds the usage line whichever stream it goes to, and
			// reading all output before waitFor keeps the child from blocking on a full pipe.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes());
			assertEquals(255, process.waitFor(), Arrays.toString(args));
			assertTrue(output.startsWith("java -jar TextDeMux.jar [pieces] [text]"), output);
		}
	}

	@Test
	void windowSplitsOnButtonAndEnterAndRefusesBadCount() throws Exception {
		TextDeMux.main(new String[0]);
		Frame frame = Arrays.stream(Frame.getFrames())
				.filter(f -> "TextDeMux 0.3 by Jane Doe".equals(f.getTitle()))
				.findFirst().orElseThrow();
		// This relies on find returning fields in the order they were added: the text field first,
		// then the count field.
		List<JTextField> fields = find(frame, JTextField.class);
		JTextField text = fields.get(0);
		JTextField count = fields.get(1);
		JButton demux = find(frame, JButton.class).stream()
				.filter(b -> "DeMux!".equals(b.getText())).findFirst().orElseThrow();
		JTextArea pieces = find(frame, JTextArea.class).get(0);

		// invokeAndWait runs the click on the event thread and waits, so the pieces area is filled
		// before it is read.
		SwingUtilities.invokeAndWait(() -> {
			text.setText(TEXT);
			count.setText("2");
			demux.doClick();
		});
		assertPieces(TEXT, 2, pieces.getText());

		SwingUtilities.invokeAndWait(() -> {
			// Clearing first proves that Enter in the count field produced new output.
			pieces.setText("");
			count.postActionEvent();
		});
		assertPieces(TEXT, 2, pieces.getText());

		SwingUtilities.invokeAndWait(() -> {
			count.setText("x");
			demux.doClick();
		});
		assertEquals("This must be an integer bigger than 1", count.getText());
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Returns every component of type under container, depth first, in the order they were added.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Asserts that output holds count lines whose decoded bytes XOR back to text.
	 */
	private static void assertPieces(String text, int count, String output)
			throws CharacterCodingException {
		// \R matches any line break, and split drops trailing empty strings, so a final newline
		// adds no line.
		String[] lines = output.split("\\R");
		assertEquals(count, lines.length);
		byte[] expected = text.getBytes();
		// joined starts at all zeros, so XOR-ing in every piece must rebuild expected; for
		// example, pieces 0x12 and 0x5F give 0x4D.
		byte[] joined = new byte[expected.length];
		for (String line : lines) {
			byte[] piece = Coder.decode(line, TextDeMux.alphabet);
			// Each piece must be exactly as long as the text's bytes.
			assertEquals(joined.length, piece.length);
			for (int i = 0; i < joined.length; i++) {
				joined[i] ^= piece[i];
			}
		}
		assertArrayEquals(expected, joined);
	}
}
