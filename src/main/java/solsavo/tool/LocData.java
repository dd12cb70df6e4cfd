package solsavo.tool;

/** Where a class is to be looked for, as handed to tools. */
public interface LocData {
}
