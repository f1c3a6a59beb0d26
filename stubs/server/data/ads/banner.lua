-- Banner creative of the server stand-in's ad service (written for this project).
-- It reads its creative from the ad answer, shows the title in a Label over the whole ad frame,
-- reports the exposure once and the click with the landing page, and lets the host close it.
local ad = bannerView:getADData()
local content = ad.adContent or ""

local function field(name)
    return string.match(content, '"' .. name .. '"%s*:%s*"(.-)"') or ""
end

local frame = bannerView:getAdFrame()
local title = Label()
title:frame(0, 0, frame.width, frame.height)
title:text(field("title"))
title:textAlign("center")
title:callback(function()
    bannerView:adActionLog({act = "clk", lid = ad.lid, url = field("click"), monitorUrl = field("clkTrack")})
end)
bannerView:adActionLog({act = "exp", lid = ad.lid, monitorUrl = field("expTrack")})

function bjPauseView()
    title:hidden(true)
end

function bjResumeView()
    title:hidden(false)
end

function bjSetFrame(f)
    title:frame(0, 0, f.width, f.height)
end

function bjDestroy()
    title:removeFromSuper()
end
