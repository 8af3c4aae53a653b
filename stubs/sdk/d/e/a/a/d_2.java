// Stand-in for the rating-dialog library's icon visibility type.
package d.e.a.a;

public enum d_2 {
    Visible
}
