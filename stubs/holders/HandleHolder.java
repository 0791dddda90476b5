// Stands for Flutter's Scribe and SpellCheck channels: the plugin they pass calls to (target).
package holders;

public class HandleHolder {
    public Object target;

    public HandleHolder(Object target) {
        this.target = target;
    }
}
