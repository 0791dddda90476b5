package j5;

/**
 * Stands for Play services' Feature.
 */
public class c_2 {
}
