/*
 * Future that stays pending until code completes it with a value, an exception or another future's
 * outcome. The private constructor forces creation through create, and the three overrides expose
 * the inherited setters publicly. Each setter returns whether this call actually completed the
 * future, so a second attempt returns false.
 */
package com.app.core;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class SettableFuture<V> extends AbstractFuture<V> {
    // ============================
    // 私有构造方法：禁止外部 new
    // ============================
    private SettableFuture() {
    }

    // ============================
    // 静态工厂创建未完成的 Future
    // ============================
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<V>();
    }

    // ============================
    // 显式设置成功值
    // 注意：返回值为 boolean
    // ============================
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    // ============================
    // 让当前 Future 依赖另一 Future
    // ============================
    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }

    // ============================
    // 设置异常结果
    // ============================
    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
