// Stand-in for ZBLibrary's zuo.biao.library.model.Parameter (no registry serves ZBLibrary).
package zuo.biao.library.model;

public class Parameter {

    public String key;
    public Object value;

    public Parameter(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
