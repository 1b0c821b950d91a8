/*
 * Abstract data-access contract per entity type: insert, delete and update take one entity, while
 * select takes a class.
 */
package com.belnelia.base.util;

import java.util.List;

public abstract class BaseDao<T> {

    public abstract void insert(T entity);

    public abstract void delete(T entity);

    public abstract void update(T entity);

    public abstract List<?> select(Class clazz);

}
