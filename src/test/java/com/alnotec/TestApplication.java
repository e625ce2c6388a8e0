package com.alnotec;

import com.alnotec.model.ProductDetail;
import com.alnotec.util.AppConfig;
import com.alnotec.view.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The app under test (robolectric.properties): each test starts as a new install would, with
 * AppConfig's values as the app first had them, however the tests before it left them.
 */
public class TestApplication extends MyApplication {
	private static Map<Field, Object> firstValues;

	@Override
	public void onCreate() {
		try {
			if (firstValues == null) {
				firstValues = new HashMap<Field, Object>();
				for (Field field : AppConfig.class.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						firstValues.put(field, field.get(null));
					}
				}
			}
			for (Map.Entry<Field, Object> value : firstValues.entrySet()) {
				Object first = value.getValue();
				if (first instanceof Collection) {
					first = new ArrayList<Object>((Collection<?>) first);
				} else if (first instanceof ProductDetail) {
					first = new ProductDetail();
				}
				value.getKey().set(null, first);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
