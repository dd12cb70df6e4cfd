package unnamed;

/**
 * The values of a chart: for each range of a text, in text order, a value of each series.
 */
class Dataset {

    /** The values, one row per range, one column per series. */
    final double[][] values;
    /** Where each range starts and ends: line and column, from 0. */
    final int[] startRows;
    final int[] startColumns;
    final int[] endRows;
    final int[] endColumns;
    /** Where each range starts and ends as offsets into the text. */
    final int[] startPositions;
    final int[] endPositions;

    Dataset(double[][] values, int[] startRows, int[] startColumns, int[] endRows, int[] endColumns,
            int[] startPositions, int[] endPositions) {
        this.values = values;
        this.startRows = startRows;
        this.startColumns = startColumns;
        this.endRows = endRows;
        this.endColumns = endColumns;
        this.startPositions = startPositions;
        this.endPositions = endPositions;
    }

    /**
     * @return the lines of the text as ranges, each with two values: the depth of the brackets
     *     open at its start and its number of characters
     */
    static Dataset ofLines(String text) {
        String[] lines = text.split("\n", -1);
        int n = lines.length;
        double[][] values = new double[n][2];
        int[] rows = new int[n];
        int[] starts = new int[n];
        int[] ends = new int[n];
        int[] startPositions = new int[n];
        int[] endPositions = new int[n];
        int depth = 0;
        int position = 0;
        for (int i = 0; i < n; i++) {
            String line = lines[i];
            values[i][0] = Math.max(0, depth);
            values[i][1] = line.length();
            for (char c : line.toCharArray()) {
                depth += c == '{' || c == '(' || c == '[' ? 1 : c == '}' || c == ')' || c == ']' ? -1 : 0;
            }
            rows[i] = i;
            ends[i] = line.length();
            startPositions[i] = position;
            endPositions[i] = position + line.length();
            position += line.length() + 1;
        }
        return new Dataset(values, rows, starts, rows.clone(), ends, startPositions, endPositions);
    }
}
