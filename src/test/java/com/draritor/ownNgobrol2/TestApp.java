package com.draritor.ownNgobrol2;

/**
 * The app as Robolectric runs it (Robolectric takes "Test" + the manifest's Application class from
 * the same package when there is one): App itself, with its host made to match a device in one
 * respect. Retrofit 2.9 picks its platform once per sandbox from java.vm.name: on a device
 * ("Dalvik") it answers the app's calls on the main thread, on a plain JVM on OkHttp's threads,
 * where the app's callbacks may not touch their views. The platform is fixed here, before
 * App.onCreate builds the first Retrofit; the name is "Dalvik" only while Retrofit reads it.
 */
public class TestApp extends App {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
