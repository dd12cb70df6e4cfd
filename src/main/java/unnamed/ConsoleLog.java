/*
 * Static helpers that print a message to standard error, with or without a line end, or to
 * standard output with one.
 */
package unnamed;

public class ConsoleLog {

  public static void errorLn(String message) {
    System.err.println(message);
  }

  public static void errorPrint(String message) {
    System.err.print(message);
  }

  public static void outLn(String message) {
    System.out.println(message);
  }

}
