/*
 * Callback that receives one error message as a plain string.
 */
package simulation;

public interface ErrorHandler {

	public void printError(String error);
}
