// Stand-in for ZBLibrary's zuo.biao.library.base.BaseModel (no registry serves ZBLibrary).
package zuo.biao.library.base;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    protected abstract boolean isCorrect();
}
