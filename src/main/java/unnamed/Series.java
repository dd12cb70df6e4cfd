package unnamed;

/**
 * A series of a chart: its name and the factor its values are drawn at beside other series.
 */
class Series {

    private final String name;
    private final double scale;

    Series(String name, double scale) {
        this.name = name;
        this.scale = scale;
    }

    String getName() {
        return name;
    }

    double getScale() {
        return scale;
    }
}
