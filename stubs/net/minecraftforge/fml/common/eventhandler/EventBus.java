// Stand-in for Forge's EventBus (the host): registered objects get posted events at their @SubscribeEvent methods, by reflection.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	public void register(Object target) {
		Class<?> type = target instanceof Class ? (Class<?>)target : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes().length == 1 && (target instanceof Class) == Modifier.isStatic(m.getModifiers())) {
				// Registering the same target twice adds its handlers twice here, while Forge
				// ignores a repeated register.
				listeners.add(new Object[] { target, m });
			}
		}
	}

	public boolean post(Event event) {
		// Handlers run in registration order, while Forge orders them by priority.
		for (Object[] l : new ArrayList<Object[]>(listeners)) {
			Method m = (Method)l[1];
			if (!m.getParameterTypes()[0].isInstance(event)) continue;
			if (event.isCanceled() && !m.getAnnotation(SubscribeEvent.class).receiveCanceled()) continue;
			try {
				m.invoke(l[0] instanceof Class ? null : l[0], event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return event.isCancelable() && event.isCanceled();
	}
}
