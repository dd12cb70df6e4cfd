/*
 * Adds two unset string fields, title and summary, to a ListingScope.
 */
package unnamed;

class DetailedScope extends ListingScope
{

    String title;
    String summary;

}
