package com.telriren;

import android.content.Context;

public final class ManagerFactory implements Supplier {
    public final Context context;
    
    public ManagerFactory(Context context) {
        this.context = context;
    }
    
    public static ManagerFactory create(Context context) {
        return new ManagerFactory(context);
    }
    
    @Override
    public Object get() {
        String handleKey = StringTable.decodeString(
            "5f141a5b421e1f1e1f08191e1202021e19585717120e051e15525a1b141a0d051e1958514618505046180e5018500e0e50460e5050360013", 20);
        // A null handle makes get() return an empty string.
        RemoteConfig reflectClass = (ReflectClassImpl)ModuleRegistry.find(handleKey);
        
        if (reflectClass != null) {
            String methodName = ReflectClassImpl.decode("123f", 22);
            int paramCount = 53;
            // The decoded method name is called with the context and 53, and a result that is not
            // a String throws ClassCastException.
            String result = (String) reflectClass.invoke(methodName, context, paramCount);
            String tag = StringTable.decodeString("71715f5b74705f51464e55521d17424b4e034e4e5605", 95);
            return result;
        }
        
        return "";
    }
}
