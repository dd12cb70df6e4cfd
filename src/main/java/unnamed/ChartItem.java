package unnamed;

/**
 * A labelled number of a {@link ValueChartPanel}, given room for at least minDigits digits.
 */
class ChartItem {

    final String label;
    final int minDigits;

    ChartItem(String label, int minDigits) {
        this.label = label;
        this.minDigits = minDigits;
    }
}
