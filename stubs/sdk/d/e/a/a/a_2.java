// Stand-in for the rating-dialog library's dialog animation type.
package d.e.a.a;

public enum a_2 {
    POP
}
