package dradelia.helper.debug;

/**
 * Debug helper: prints debug lines
 *
 */
public class DH {

	/**
	 * Prints the line unchanged to standard output, with no prefix.
	 */
	public static void out(String line){
		System.out.println(line);
	}

}
