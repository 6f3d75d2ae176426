/*
 * Declares a class whose only member is an empty main method.
 */
package MelbeVio;

public class DBSplitter {

	public static void main(String[] args) {

	}
}
