/*
 * Shows a theoretical service description in a small dialog with a scrolling, wrapping text area.
 * lineWrapper first replaces every '>' and '<' through subsCharacter, then cuts the text into
 * lines of at most 60 characters at separators chosen by isSeparator, ending each line with a
 * newline.
 */
package obdavan.vospec.search;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AioSpecTheoreticalDescription extends JDialog {

	public String descWrap;
	
	private JScrollPane bodyScrollPanel;
	private JTextArea bodyTextArea;

	/** Creates new form AioSpecTheoreticalDescription */
	public AioSpecTheoreticalDescription(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * The dialog is built but not shown; the caller has to make it visible.
	 */
	public AioSpecTheoreticalDescription(String desc) {
		descWrap = lineWrapper(desc);
		setSize(250, 150);
		setTitle("Description");
		initComponents();
		bodyTextArea.append(descWrap);
	}

	private void initComponents() {
		bodyScrollPanel = new JScrollPane();
		bodyTextArea = new JTextArea();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		bodyScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		bodyTextArea.setLineWrap(true);
		bodyTextArea.setMaximumSize(new Dimension(180, 80));
		bodyScrollPanel.setPreferredSize(new Dimension(380, 80));
		bodyScrollPanel.setViewportView(bodyTextArea);

		getContentPane().add(bodyScrollPanel, BorderLayout.NORTH);

		pack();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		new AioSpecTheoreticalDescription(new javax.swing.JFrame(), true).show();
	}

	/**
	 * Cuts at an earlier newline if there is one, else at the last separator at or before count +
	 * 60. Whitespace at a cut is dropped and punctuation kept. For "aaa bbb" the first check gives
	 * maxChar 60, the length check lowers it to 6, and the result is "aaa bbb\n". Null or empty
	 * input gives "".
	 */
	public static String lineWrapper (String originalLine){
		
	   String longLine = originalLine;
	   int count = 0;
	   int maxChar = 0;
	   int endLine = 0;
	   String lineWrapped = "";
	   int column = 60;
	   
	   if (longLine == null) return lineWrapped;
	   if (longLine.equals("")) return lineWrapped;
	   
	   longLine = subsCharacter(longLine, '>',"&gt;");
	   longLine = subsCharacter(longLine, '<',"&lt;");
	   
	   while (count < longLine.length()){
		maxChar = count + column;
		endLine = longLine.indexOf("\n",count);
		// A line with no separator after its first character is cut after index count + 60, so it
		// holds 61 characters.
		if ((endLine != -1) && ((endLine - count) < column)) maxChar = endLine;
	   		 else if (maxChar < longLine.length()){
	   	 		  while (isSeparator(longLine.charAt(maxChar)) == 0){
	   	 			 maxChar--;
	   	 			 // If the scan reaches the start of the current line, the line is cut at
	   	 			 // index count + column instead.
	   	 			 if (maxChar == count){
	   	 			 	maxChar = count + column;
	   	 			 	break;
	   	 			 }
	   	 		  }
	   	 	 }
	   	// the remaining text is shorter than the column width:
	   	if (maxChar >= longLine.length()) maxChar = longLine.length()-1;
	   	// A code of 2 means the cut character is whitespace, and the newline added below takes its
	   	// place.
	   	int isSep = isSeparator(longLine.charAt(maxChar));
	   	// last char is a separator ==> don't add it twice
	   	if (isSep == 2) lineWrapped = lineWrapped + longLine.substring(count, maxChar) + "\n";
	   	// last char is not a separator ==> go ahead
	   	else lineWrapped = lineWrapped + longLine.substring(count, maxChar+1) + "\n";
	   	count = maxChar+1;
	  }
	  return lineWrapped;
	}

	/**
	 * Copies the line character by character, putting stringSubs in place of each occurrence of
	 * charToChange; an empty line gives "".
	 */
	public static String subsCharacter (String line,char charToChange,String stringSubs){
	   String newLine = "";
	   char thisChar;
	   for(int charInt = 0; charInt<line.length(); charInt++){
	   		thisChar = line.charAt(charInt);
	   		if (thisChar == charToChange) newLine=newLine + stringSubs;
	   		else newLine=newLine + thisChar;
	   }
	   return newLine;
	}

	/**
	 * Returns 1 for punctuation kept at the end of a wrapped line, 2 for whitespace dropped there,
	 * and 0 for a character that cannot end a line.
	 */
	public static int isSeparator(char c){
	   if ((c == ',')||(c == '.')||(c == '-')||(c == '?')||(c == ';')||(c == ':')||(c == ')')) return 1;
	   if ((c == ' ')||(c == '\n')||(c == '\t')) return 2;
	   return 0;
	}

}
