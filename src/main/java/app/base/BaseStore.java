/*
 * Generic abstract base class for serializable stores.
 */
package app.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Stack;

public abstract class BaseStore<T> implements Serializable
{
    public BaseStore()
    {
        new HashMap<>();
        new Stack<>();
    }
}
