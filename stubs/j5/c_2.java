// Stands for Play services' Feature.
package j5;

public final class c_2 {
}
