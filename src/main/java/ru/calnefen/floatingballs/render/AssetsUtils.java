package ru.calnefen.floatingballs.render;

import java.io.IOException;

/**
 * Интерфейс, переопределяющий методы для работы с ресурсами
 */
public interface AssetsUtils
{
    /** Считывает файл как текст */
    String readFileAsText(String fileName) throws IOException;
}
