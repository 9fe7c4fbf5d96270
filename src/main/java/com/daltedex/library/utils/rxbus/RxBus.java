/*
 * A process-wide event bus built on one serialized subject. post and postStickyEvent push objects
 * into it, and subscribers filter that stream by class with toObservable, or by tag plus class
 * through RxBusMessage wrappers. Sticky events are also stored in a map keyed by their exact
 * runtime class, holding the latest one per class, so toObservableSticky can hand the stored event
 * to a new subscriber along with live events. Every map access runs inside a synchronized block on
 * the map itself.
 */
package com.daltedex.library.utils.rxbus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    /**
     * Volatile so the double-checked locking in getIns publishes a fully built instance; objects
     * made with the public constructor have their own subject and map.
     */
    private static volatile RxBus ins;

    /**
     * 主题
     */
    private final Subject<Object> bus;

    private final Map<Class<?>, Object> mStickyEventMap;

    public static RxBus getIns() {
        if (null == ins) {
            synchronized (RxBus.class) {
                if (null == ins) {
                    ins = new RxBus();
                }
            }
        }
        return ins;
    }

    public RxBus() {
        // A PublishSubject only delivers events posted after subscription, which is why sticky
        // events are also kept in the map; toSerialized lets several threads call onNext safely.
        bus = PublishSubject.create().toSerialized();
        mStickyEventMap = new ConcurrentHashMap<Class<?>, Object>();
    }


    public <T> T getStickyEvent(Class<T> eventType){
        synchronized (mStickyEventMap){
            // Lookup is by exact class, so an event posted as a subclass is not found under its
            // superclass; absent types yield null.
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    /**
     * 发送消息
     */
    public void post(Object object) {
        bus.onNext(object);
    }

    /**
     *
     * 发送一个新Sticky事件
     */
    public void postStickyEvent(Object event){
        synchronized (mStickyEventMap){
            // Replaces any earlier sticky event of the same runtime class, then the event also
            // goes to live subscribers outside the lock.
            mStickyEventMap.put(event.getClass(), event);
        }
        bus.onNext(event);
    }


    /**
     *
     * 删除所有的stickyEvents。
     *
     */
    public void removeAllStickyEvents(){
        synchronized (mStickyEventMap){
            mStickyEventMap.clear();
        }
    }



    /**
     * 移除指定eventType的Sticky事件
     */
    public <T> T removeStickyEvent(Class<T> eventType){
        synchronized (mStickyEventMap){
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes subclasses of eventType, unlike the exact-class sticky lookup.
        return bus.ofType(eventType);
    }

    /**
     * Emits the stored sticky event of this type first, if there is one.
     */
    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        synchronized (mStickyEventMap) {
            Observable<T> observable = bus.ofType(eventType);
            // The sticky event is read once, when this method is called, so later posts or
            // removals do not change what this observable replays.
            final Object event = mStickyEventMap.get(eventType);

            if (event != null) {
                return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        emitter.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    public void post(String tag, Object content) {
        // Because the content is wrapped, toObservable(content class) does not see it; only the
        // tagged variant unwraps it.
        RxBusMessage message = new RxBusMessage(tag, content);
        bus.onNext(message);
    }

    public <T> Observable<T> toObservable(final String tag, final Class<T> eventType) {
        return bus.ofType(RxBusMessage.class)
                .filter(new Predicate<RxBusMessage>() {
                    @Override
                    public boolean test(RxBusMessage msg) throws Exception {
                        // Both must match: post("login", "ok") reaches toObservable("login",
                        // String.class) but not toObservable("login", Integer.class).
                        return msg.tag.equals(tag) && eventType.isInstance(msg.object);
                    }
                })
                .map(new Function<RxBusMessage, Object>() {
                    @Override
                    public Object apply(RxBusMessage msg) throws Exception {
                        return msg.object;
                    }
                })
                .cast(eventType);
    }
}
