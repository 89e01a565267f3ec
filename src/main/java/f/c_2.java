package f;

/**
 * Declares three members over k.b_2; only l returns a value.
 */
public interface c_2 {

    void e(k.b_2 mode);

    k.b_2 l(k.b_2.a_2 callback);

    void q(k.b_2 mode);
}
