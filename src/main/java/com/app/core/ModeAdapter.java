package com.app.core;

public class ModeAdapter
{
    /**
     * Maps mode 2 to 1 only when a ModeConfig is found; every other case returns mode unchanged.
     */
    public int adjust(int mode)
    {
        ModeConfig config = ClassLocator.locate(ModeConfig.class);
        return config != null && mode == 2 ?
                1 : mode;
    }
}
