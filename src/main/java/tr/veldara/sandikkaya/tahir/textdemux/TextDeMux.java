package tr.veldara.sandikkaya.tahir.textdemux;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import tr.veldara.sandikkaya.tahir.coder.Coder;

/**
 * This class splits a text into a set of pieces where:
 * NOT ANY ONE OF PARTS ALONE WOULD BE USED TO GAIN THE TEXT
 * 
 * This class uses a simple XOR-based splitting
 * but output is encoded into alphabet.
 *
 */
public class TextDeMux {
	
	/**
	 * Alphabet is the String representation to convert from decimal to n
	 */
	static String alphabet =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
		+ "0123456789,;.:!?_+-*/%^=()[]{}<>|@#$&\\\"'";
	
	/**
	 * This method calls proper method about mode
	 *      
     * @param args
     *            arguments
     **/
	public static void main(String[] args) {
		// With no arguments the program runs as a window. With exactly two it prints the pieces to
		// standard output.
		if (args.length == 0) {
			guiMode();
		} else if(args.length == 2) {
			int pare = 0;
			try{
				pare = Integer.parseInt(args[0]);
			} catch(NumberFormatException nfe){
				// showUsage exits the process, so a count that is not a number never reaches
				// formPieces.
				showUsage();
			}
			// At least two pieces are needed so no single piece is the text XOR nothing.
			if(pare < 2){
				showUsage();
			}
			byte[][] pieces = formPieces(pare, args[1]);
			printPieces(pare,pieces);
		} else {
			showUsage();
		}
	}

    /**
     * Print usage information and terminate.
     **/
	private static void showUsage(){
		System.out.println("java -jar TextDeMux.jar [pieces] [text]\n");
		System.exit(-1);
	}
	
	/**
	 * This method starts GUI mode
	 */
	private static void guiMode(){
		JTextField jtfs = new JTextField();
		jtfs.setText("Paste the string to demux here.");
		jtfs.setSelectionStart(0);
		jtfs.setSelectionEnd(jtfs.getText().length());
		JTextField jtfp = new JTextField();
		jtfp.setText("Type how many pieces you want here.");
		jtfp.setSelectionStart(0);
		jtfp.setSelectionEnd(jtfp.getText().length());
		JButton jbt = new JButton("DeMux!");
		JTextArea jta = new JTextArea();
		

		JPanel jpn = new JPanel();
		jpn.setLayout(new BorderLayout());
		jpn.add(jtfs,BorderLayout.NORTH);
		jpn.add(jtfp,BorderLayout.CENTER);
		jpn.add(jbt,BorderLayout.SOUTH);
		
		final JFrame jfr = new JFrame("TextDeMux 0.3 by Jane Doe");
		jfr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jfr.setLayout(new BoxLayout(jfr.getContentPane(),BoxLayout.Y_AXIS));
		jfr.add(jpn);
		jfr.add(new JScrollPane(jta));
		jfr.pack();
		jfr.setVisible(true);
		
		// Pressing Enter in the count field does the same as the button.
		jtfp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				jta.setText("");
				int pare = 0;
				try{
					pare = Integer.parseInt(jtfp.getText());
				} catch(NumberFormatException nfe){
					jtfp.setText("This must be an integer bigger than 1");
					jtfp.setSelectionStart(0);
					jtfp.setSelectionEnd(jtfp.getText().length());
					jfr.pack();
					return;
				}
				if(pare >= 2){
					byte[][] pieces = formPieces(pare, jtfs.getText());
					// Each piece goes on its own line, in the same order that formPieces builds
					// them.
					for(int i=0; i< pare; i++)
						jta.setText(jta.getText()
								+ Coder.encode(pieces[i], alphabet) + "\n");
					jfr.pack();
				} else {
					jtfp.setText("This must be an integer bigger than 1");
					jtfp.setSelectionStart(0);
					jtfp.setSelectionEnd(jtfp.getText().length());
					jfr.pack();
				}
			}
			
		});
		
		jbt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				jta.setText("");		
				int pare = 0;
				try{
					pare = Integer.parseInt(jtfp.getText());
				} catch(NumberFormatException nfe){
					jtfp.setText("This must be an integer bigger than 1");
					jtfp.setSelectionStart(0);
					jtfp.setSelectionEnd(jtfp.getText().length());
					jfr.pack();
					return;
				}
				if(pare >= 2){
					byte[][] pieces = formPieces(pare, jtfs.getText());
					for(int i=0; i< pare; i++)
						jta.setText(jta.getText()
								+ Coder.encode(pieces[i], alphabet) + "\n");
					jfr.pack();
				} else {
					jtfp.setText("This must be an integer bigger than 1");
					jtfp.setSelectionStart(0);
					jtfp.setSelectionEnd(jtfp.getText().length());
					jfr.pack();
				}
			}
			
		});

	}

	/**
	 * This method makes de-mux operation
	 * 
	 * @param p is the number of pieces
	 * @param arg is the data to be de-muxed
	 * @return an array of bytes containing p pieces of arg
	 */
	private static byte[][] formPieces(int p, String arg){
		byte[][] pieces = new byte[p][];
		//Populate first array
		pieces[0] = arg.getBytes();
		int l = pieces[0].length;
		//Allocate other arrays, filled with random bytes below
		for(int i=1; i < p; i++){
			pieces[i] = new byte[l];
		}
		// After this loop, piece 0 is the text XOR r1, piece i is r_i XOR r_{i+1}, and the last
		// piece is r_{p-1}. XOR of all p pieces cancels every r and leaves the text. For p = 3
		// this gives (t^r1) ^ (r1^r2) ^ r2 = t.
		for(int i=1; i < p; i++){
			new SecureRandom().nextBytes(pieces[i]);
			//Juggle the bits
			for(int j=0; j< l;  j++){
				// Piece i-1 must be XORed here, before piece i is changed on the next pass.
				// Reordering this would break the cancellation.
				pieces[i-1][j] = (byte) (pieces [i][j] ^ pieces [i-1][j]);
			}
		}
		
		return pieces;
	}
	
	/**
	 * This method converts and prints an array of bytes to an alphabet
	 * 
	 * @param p is the number of pieces
	 * @param pieces is the array of bytes representing sub-items
	 */
	private static void printPieces(int p, byte[][] pieces){
		// Each piece is encoded separately, and Coder's leading marker keeps its length.
		for(int i = 0; i < p; i++){
			System.out.println(Coder.encode(pieces[i], alphabet));
		}
	}
	
}
